/*
 * Receives the raw int passed to ImageController.setPackedValue.
 */
package com.galvinor.sdk.image.basic;

public interface ValueListener
{
    void onValueChanged(int value);
}
