package app.labelconfig

import io.reactivex.rxjava3.core.Single

import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelConfigFile

/**
 * Label config source interface
 *
 * Defines the contract for fetching drama label configuration data
 * Single method that returns a Single emitting the final configuration
 */
interface LabelConfigSource {
    /**
     * Load label configuration with automatic fallback strategy
     *
     * Fallback priority:
     * 1. Network
     * 2. Local file cache (previously downloaded config)
     * 3. Default config file (bundled in assets)
     *
     * @return Single emitting DramaLabelConfigFile
     */
    fun loadLabelConfig(): Single<DramaLabelConfigFile>
}
