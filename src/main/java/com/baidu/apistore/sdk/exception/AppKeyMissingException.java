/*
 * Empty checked exception; only its type identifies the failure.
 */
package com.baidu.apistore.sdk.exception;

public class AppKeyMissingException extends Exception {
}
