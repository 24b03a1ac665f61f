/*
 * Empty class with no fields or methods.
 */
package com.peldavex.mobile.cibn.beans;

public class ExchangeTicketRequest {

}
