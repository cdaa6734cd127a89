package com.welsavo.app.brivetec.entity.drm;

/**
 * The base that ClientAuth and VideoAuth share. Nothing in the tree reads a member of either, so
 * it has none.
 */
public class AuthAes {
}
