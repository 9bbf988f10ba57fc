/*
 * Carries no message or state; the type alone names the failure.
 */
package com.baidu.apistore.sdk.exception;

public class NetworkUnavailableException extends Exception {
}
