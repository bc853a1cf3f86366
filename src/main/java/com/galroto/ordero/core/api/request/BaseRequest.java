package com.galroto.ordero.core.api.request;

// Common base type of the API request bodies
public abstract class BaseRequest {
}
