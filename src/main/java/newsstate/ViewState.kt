package newsstate

import app.error.AppError
import com.welsavo.app.brivetec.entity.news.News

sealed class ViewState(private val state: Int) {

    object Loading : ViewState(0)
    object Empty : ViewState(1)
    class Error(val errorInfo: AppError) : ViewState(3)
    class Content(val news: List<News>): ViewState(2)

}
