/*
 * Empty base type with no members; PersonalFilesScanner extends it.
 */
package com.peldavex.mobile.config.personal;

public class BaseScanner {
}
