package com.neo.neoiactivitty.media;

/**
 * Lists the files of the activity in the "actiId1" extra; a tap opens one.
 */
public class MediaFileActivity extends MediaActivity {

    @Override
    protected String kind() {
        return "file";
    }
}
