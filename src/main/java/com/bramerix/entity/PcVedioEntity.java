/*
 * An empty serializable type that declares no fields or methods.
 */
package com.bramerix.entity;

import java.io.Serializable;

public class PcVedioEntity implements Serializable {
}
