/*
 * Carries a version, a sub-version and a separate igsVersion as longs, mapped to JSON through the
 * fields. isNewer orders instances by version and then by sub-version, while equals and hashCode
 * look at version alone.
 */
package com.fenvimex.dra.client.model.data;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class VersionInfo {
    @JsonProperty("sub_version")
    private long subVersion;
    @JsonProperty("version")
    private long version;
    @JsonProperty("igs_version")
    private long igsVersion;

    private VersionInfo() {
	// Needed for Jackson converter

    }

    /**
     * igsVersion stays 0 here, and subVersion stays 0 in the (version, igsVersion) constructor
     * below.
     */
    public VersionInfo(int subVersion, int version) {
	this.subVersion = subVersion;
	this.version = version;
    }

    public VersionInfo(int subVersion, int version, long igsVersion) {
        this.subVersion = subVersion;
        this.version = version;
        this.igsVersion = igsVersion;
    }

    public VersionInfo(int version, long igsVersion) {
        this.version = version;
        this.igsVersion = igsVersion;
    }

    /**
     * The version decides, and the sub-version only between equal versions; igsVersion is ignored.
     * Example: (version 2, sub 3) is newer than (version 1, sub 5), not the other way round.
     */
    public boolean isNewer(VersionInfo otherVersionInfo) {
	return (this.version > otherVersionInfo.version)
		|| (this.version == otherVersionInfo.version && this.subVersion > otherVersionInfo.subVersion);
    }

    public long getVersion() {
        return version;
    }

    public long getSubVersion() {
        return subVersion;
    }

    @Override
    public boolean equals(Object o) {
	if (this == o) return true;
	if (!(o instanceof VersionInfo)) return false;

	VersionInfo that = (VersionInfo) o;

	// Only version is compared, so (version 3, sub 2) equals (version 3, sub 1), even though
	// isNewer ranks the first above the second.
	if (version != that.version) return false;

	return true;
    }

    @Override
    public int hashCode() {
	// Folds the high 32 bits into the low ones, as Long.hashCode does, so version 5 gives 5. The
	// hash depends on version only, which matches equals.
	return (int) (version ^ (version >>> 32));
    }
}
