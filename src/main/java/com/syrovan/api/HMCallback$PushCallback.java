/*
 * An empty interface that declares no methods or constants.
 */
package com.syrovan.api;

public interface HMCallback$PushCallback {
}
