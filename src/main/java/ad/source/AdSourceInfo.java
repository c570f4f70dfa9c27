/*
 * Describes an ad source by id, name and source kind, with an optional tag. withTag sets the tag
 * on this same object and returns it, so it can be chained after construction.
 */
package ad.source;

import com.zalnezo.ad.common.ad.ArrowSource;

public class AdSourceInfo {
  public String sourceId;
  public String sourceName;
  public String tag;

  public ArrowSource source;

  public AdSourceInfo(String sourceId, String sourceName, ArrowSource source) {
    this.sourceId = sourceId;
    this.sourceName = sourceName;
    this.source = source;
  }

  public String getSourceId() {
    return this.sourceId;
  }

  public String getSourceName() {
    return this.sourceName;
  }

  public String getTag() {
    return this.tag;
  }

  public ArrowSource getSource() {
    return this.source;
  }

  public AdSourceInfo withTag(String tag) {
    this.tag = tag;
    return this;
  }
}
