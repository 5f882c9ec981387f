package com.university.link;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type of {@link GlideRequests}, written by hand in place of the output of Glide's
 * annotation processor: it adds nothing to {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions {
}
