// Stand-in for the Facebook SDK's GraphResponse: the response that comes with a Graph answer.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
