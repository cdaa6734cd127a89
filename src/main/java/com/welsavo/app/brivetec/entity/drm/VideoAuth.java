/*
 * Subclass of AuthAes that adds no members, giving a distinct type with inherited behaviour.
 */
package com.welsavo.app.brivetec.entity.drm;

public class VideoAuth extends AuthAes {

}
