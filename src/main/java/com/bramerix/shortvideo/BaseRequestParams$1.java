package com.bramerix.shortvideo;

/**
 * Empty class with no members. Nothing in these files refers to it.
 */
class BaseRequestParams$1 {}
