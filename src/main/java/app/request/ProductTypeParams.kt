package app.request

import app.network.interceptor.AdditionalParamsInterceptor
import app.router.ContentTypeHolder

/**
 * Product params: the product type, when one is set.
 */
class ProductTypeParams(productTypeProvider: ContentTypeHolder) : AdditionalParamsInterceptor(
    object : ArrayList<Pair<String, String?>>() {
        init {
            // With no content type the list stays empty. It is read once, at construction.
            productTypeProvider.contentType?.let {
                add(Pair("product_type", it))
            }
        }
    })
