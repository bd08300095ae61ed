/*
 * An empty final class, created fresh for each startAudio call.
 */
package com.syrovan.api;

public final class HMDefines$OpenAudioParam {
}
