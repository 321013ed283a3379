/*
 * A single shared instance is exposed and the constructor is private; names are ordered by
 * String.compareTo, which is case-sensitive.
 */
package app.moduleinstall;

import com.google.android.gms.common.Feature;

import java.util.Comparator;

/** Orders features by name, then by version. */
public final class FeatureComparator implements Comparator {
    public static final FeatureComparator INSTANCE = new FeatureComparator();

    private FeatureComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Feature feature = (Feature) obj;
        Feature feature2 = (Feature) obj2;
        if (!feature.getName().equals(feature2.getName())) {
            return feature.getName().compareTo(feature2.getName());
        }
        long version = feature.getVersion();
        long version2 = feature2.getVersion();
        // Versions are compared rather than subtracted, so the long difference never has to be
        // narrowed to an int result.
        if (version < version2) {
            return -1;
        }
        return version == version2 ? 0 : 1;
    }
}
