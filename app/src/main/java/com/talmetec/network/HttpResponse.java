/*
 * Carries only a request's HTTP status code; its package-private constructor lets only network
 * code create one.
 */
package com.talmetec.network;

public class HttpResponse {
  public final int statusCode;

  HttpResponse(int statusCode) {
    this.statusCode = statusCode;
  }
}
