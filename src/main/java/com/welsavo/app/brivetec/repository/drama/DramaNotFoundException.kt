/*
 * Unchecked exception with a fixed message saying a drama was not found.
 */
package com.welsavo.app.brivetec.repository.drama

class DramaNotFoundException : RuntimeException("Drama not found.")
