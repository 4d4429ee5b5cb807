/*
 * Declares an empty class, ApiRequest, with no fields or behaviour.
 */
package com.syveria.android.sdk.api.requests

class ApiRequest
