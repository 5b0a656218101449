/*
 * Gson maps the epg_listings array of a JSON reply into a list of EpgItem; the list stays null
 * when that key is absent.
 */
package com.fentatra.keyiptv.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fentatra.keyiptv.response.epg.EpgItem;

import java.io.Serializable;
import java.util.List;

public class EpgListResponse implements Serializable {

    @Expose
    @SerializedName("epg_listings")
    private List<EpgItem> epgListings = null;

    public List<EpgItem> getEpgListings() {
        return epgListings;
    }

}
