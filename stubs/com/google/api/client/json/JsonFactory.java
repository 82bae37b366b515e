// Stand-in for com.google.api.client.json.JsonFactory of the Google HTTP client library
// (google-http-client). The local Google Drive stand-in sends no JSON, so it has no members.
package com.google.api.client.json;

/**
 * The JSON library a client would use to talk to a server.
 */
public abstract class JsonFactory {
}
