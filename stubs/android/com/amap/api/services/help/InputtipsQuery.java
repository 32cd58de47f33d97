// Stand-in for AMap search's InputtipsQuery: the typed text and the city to search in (the stand-in
// Inputtips answers without a server, so the query is not kept).
package com.amap.api.services.help;

public class InputtipsQuery {
    public InputtipsQuery(String keyword, String city) {
    }
}
