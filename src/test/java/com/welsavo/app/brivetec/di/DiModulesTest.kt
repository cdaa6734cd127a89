package com.welsavo.app.brivetec.di

import app.abtest2.AbGroupRepository
import app.auth.AuthTokenService
import app.callevex.QuavoNiaService
import app.fentevia.Uid2Provider
import app.mission.repository.SyriRen
import app.profile.api.ProfileApi
import app.pushdevice.PushDeviceRepository
import logout.LogoutUseCase
import offline.OfflineRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import purchase2.PurchaseService
import zentarel.ZentaRelRepository
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class DiModulesTest {

    /** A repository of RepoModule's that answers nothing: only its binding is needed here. */
    private fun <T : Any> repository(type: KClass<T>): T =
        type.java.cast(Proxy.newProxyInstance(type.java.classLoader, arrayOf(type.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        })

    /** The bindings these modules take from RepoModule, which is not in the build yet. */
    private val repositories = module {
        single { repository(AuthTokenService::class) }
        single { repository(Uid2Provider::class) }
        single { repository(PushDeviceRepository::class) }
        single { repository(AbGroupRepository::class) }
        single { repository(SyriRen::class) }
        single { repository(LogoutUseCase::class) }
        single { repository(OfflineRepository::class) }
        single { repository(ZentaRelRepository::class) }
        single { repository(PurchaseService::class) }
        single { repository(ProfileApi::class) }
        single { repository(QuavoNiaService::class) }
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheProviderManagerHelperAndFirebaseModulesResolves() {
        RuntimeEnvironment.getApplication()
        val modules = listOf(providerModule, managerModule, helperModule, firebaseModule)
        loadKoinModules(modules + repositories)
        val koin = GlobalContext.get()

        // A definition that does not resolve throws, naming what is missing.
        val definitions = modules.flatMap { it.mappings.values }.map { it.beanDefinition }.distinct()
        definitions.forEach { koin.get<Any>(it.primaryType, it.qualifier) }
        assertEquals(23 + 11 + 1 + 3, definitions.size)
    }
}
