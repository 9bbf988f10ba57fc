/*
 * Holds nothing beyond Exception; callers can tell it apart only by its type.
 */
package com.baidu.apistore.sdk.exception;

public class NotInitializedException extends Exception {
}
