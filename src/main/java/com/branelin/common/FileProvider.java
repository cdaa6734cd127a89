package com.branelin.common;

/**
 * The common library's file provider: content URIs for files the app shares, as the AndroidX
 * provider gives them.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
