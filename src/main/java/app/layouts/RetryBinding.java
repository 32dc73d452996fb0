/*
 * Pairs a root object with a single second object and records which of six constructors did so.
 * Four constructors pair views, one pairs a ConstraintLayout with an IndicatorBinding, and one
 * pairs a TagCache with a CacheResponseHandler. bind looks up the retry button and builds the
 * variant-4 form. parseCacheResponse reads a cached response out of the TagCache held in root, so
 * it works only on variant 5.
 */
package app.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allianz.wellness.R;
import com.urbanairship.json.JsonValue;

import java.util.Map;
import java.util.Set;

import androidx.viewbinding.ViewBindings;
import store.TagCache;
import com.urbanairship.json.JsonMap;
import indicator.IndicatorBinding;
import ui.CacheResponse;
import ui.TagGroupParser;
import cache.CacheResponseHandler;

public class RetryBinding {
  /**
   * The switch has no effect on the result. The cast succeeds for variants 2 and 4, including
   * instances from bind.
   */
  public LinearLayout getRoot() {
    switch (variant) { case 2: return (LinearLayout)root; default: return (LinearLayout)root; }
  }

  /**
   * The cast succeeds for variants 0 and 3, whose roots are ConstraintLayouts. An instance from
   * bind holds a LinearLayout, so this getter throws ClassCastException on it.
   */
  public ConstraintLayout getContentRoot() {
    switch (variant) { case 0: return (ConstraintLayout)root; default: return (ConstraintLayout)root; }
  }

  // Identifies which layout or source the constructor used bound.
  public final int variant;
  public final Object root;
  public final Object second;

  public RetryBinding(
      @NonNull ConstraintLayout root,
      @NonNull IndicatorBinding second
  ) {
    this.variant = 0;
    this.root = root;
    this.second = second;
  }

  public RetryBinding(
      @NonNull ImageView root,
      @NonNull ImageView second
  ) {
    this.variant = 1;
    this.root = root;
    this.second = second;
  }

  public RetryBinding(
      @NonNull LinearLayout root,
      @NonNull LinearLayout second
  ) {
    this.variant = 2;
    this.root = root;
    this.second = second;
  }

  public RetryBinding(
      @NonNull ConstraintLayout root,
      @NonNull ImageView second
  ) {
    this.variant = 3;
    this.root = root;
    this.second = second;
  }

  public RetryBinding(
      @NonNull LinearLayout root,
      @NonNull Button second
  ) {
    this.variant = 4;
    this.root = root;
    this.second = second;
  }

  public RetryBinding(
      @NonNull TagCache root,
      @NonNull CacheResponseHandler second
  ) {
    this.variant = 5;
    this.root = root;
    this.second = second;
  }

  /**
   * Throws NullPointerException naming retryButton when it is absent. A LinearLayout plus a Button
   * selects the variant-4 constructor.
   */
  public static RetryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, R.id.retryButton);
      if (retryButton == null) {
        break missingId;
      }
      return new RetryBinding((LinearLayout) rootView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public CacheResponse parseCacheResponse() {
    // The cast throws ClassCastException unless root holds a TagCache, and only the variant-5
    // constructor stores one.
    JsonValue jsonTag = ((TagCache) root).getTag("com.urbanairship.iam.tags.TAG_CACHE_RESPONSE");
    // Returns null rather than a response when the tag is JSON null, so callers must check for null.
    if (jsonTag.isNull()) {
      return null;
    }

    JsonMap json = jsonTag.optMap();

    // opt yields a JSON null for an absent key, so a tag without status produces status 0 through
    // getInt's default.
    int status = json.opt("status").getInt(0);
    String lastModified = json.opt("last_modified").getString();
    Map<String, Set<String>> tagGroups = TagGroupParser.parse(json.opt("tag_groups"));

    // For a tag whose map has status 200 and a tag_groups entry, the result carries 200, the
    // groups parsed by TagGroupParser and the last_modified value read above.
    return new CacheResponse(status, tagGroups, lastModified);
  }
}
