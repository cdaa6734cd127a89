/*
 * Unchecked exception with a fixed message saying a drama is delisted.
 */
package com.welsavo.app.brivetec.repository.drama

class DramaDelistedException : RuntimeException("Drama is delisted.")
