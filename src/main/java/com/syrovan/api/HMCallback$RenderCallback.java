/*
 * An empty interface; implementers have nothing to provide.
 */
package com.syrovan.api;

public interface HMCallback$RenderCallback {
}
