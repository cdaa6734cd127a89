// Stand-in for the Pelvarix mediation adapter of the ad SDK (no registry here serves it); ads are not rebuilt. Only its class names the extras of an ad request.
package com.pelvarix.mediation

class PelvarixAdapter
