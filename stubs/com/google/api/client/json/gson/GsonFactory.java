// Stand-in for com.google.api.client.json.gson.GsonFactory of google-http-client-gson. The local
// Google Drive stand-in sends no JSON, so it has no members.
package com.google.api.client.json.gson;

import com.google.api.client.json.JsonFactory;

/**
 * The Gson-backed JSON factory.
 */
public class GsonFactory extends JsonFactory {
}
