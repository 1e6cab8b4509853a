/*
 * Declares an empty class in the request package, with no members.
 */
package com.syvero.request;

public class RequestUtils {

}
