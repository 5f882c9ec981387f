/*
 * Typed Glide request builder for this app's request manager; every option and load call comes
 * unchanged from RequestBuilder.
 */
package com.university.link;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request type of {@link GlideRequests}, written by hand in place of the output of Glide's
 * annotation processor: it adds nothing to {@link RequestBuilder}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in com.university.link builds these; all four arguments go
     * straight to RequestBuilder.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
