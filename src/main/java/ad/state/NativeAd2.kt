/*
 * Marks an ad type that offers only typed ad info and has no show method.
 */
package ad.state

interface NativeAd2<Info : AdInfo> : AdInfoProvider<Info>
