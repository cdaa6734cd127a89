package schedule.repository

import Tk.r_2
import api.coupon.CouponApi
import en.z_2
import fn.g_2
import okhttp3.OkHttpClient
import schedule.model.ScheduleGroup

class ScheduleRepositoryImpl(
    okHttpClient: OkHttpClient
) : ScheduleRepository {

    private val api = z_2.b_2()
            .c("https://accounts.service.example")
            .g(okHttpClient)
            .a(g_2.d(sl.a_2.c()))
            .b(gn.a_2.f())
            .e()
            .b(CouponApi::class.java)

    override fun fetchSchedules(): r_2<List<ScheduleGroup>> {
        return api
            .fetchCoupon()
            .v { it.schedules ?: emptyList() }
    }
}
