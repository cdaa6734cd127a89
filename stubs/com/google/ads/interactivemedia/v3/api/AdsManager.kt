// Stand-in for the IMA SDK's AdsManager (no registry here serves the IMA SDK); ads are not rebuilt,
// no ad network is reached. The app only holds a reference to one in its ad state.
package com.google.ads.interactivemedia.v3.api

interface AdsManager
