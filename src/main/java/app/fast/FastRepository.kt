package app.fast

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo

interface FastRepository {
    fun getFastInfo(fastId: Int): r_2<FastInfo>
    fun getAllFasts(): r_2<List<Fast>>
}
