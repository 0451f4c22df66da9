/*
 * Immutable value object holding the six parts of a status display: badge, title, tone, icon id,
 * detail and technical text. equals, hashCode and toString all cover the same six fields in the
 * same order, so two instances with equal fields compare equal and hash alike.
 */
package ai.minovel.provider;

import unnamed.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class StatusPresentation {
    public final String badge;
    public final String title;
    public final MainActivity.StatusLevel tone;
    public final int icon;
    public final String detail;
    public final String technical;

    public StatusPresentation(String badge, String title, MainActivity.StatusLevel tone, int icon, String detail, String technical) {
        this.badge = badge;
        this.title = title;
        this.tone = tone;
        this.icon = icon;
        this.detail = detail;
        this.technical = technical;
    }

    @Override
    public final String toString() {
        return StringUtils.builderOf("StatusPresentation(badge=", badge, ", title=", title, ", tone=").append(tone).append(", icon=").append(icon)
                .append(", detail=").append(detail).append(", technical=").append(technical).append(")").toString();
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running value by 31 at each step,
        // which matches the order equals checks them. badge, tone and technical are dereferenced
        // directly, so they must not be null.
        int n = this.badge.hashCode() * 31;
        n = StringUtils.hashString(this.title, n, 31);
        n = (this.tone.hashCode() + n) * 31;
        n = StringUtils.hashInt(this.icon, n, 31);
        n = StringUtils.hashString(this.detail, n, 31);
        return this.technical.hashCode() + n;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StatusPresentation)) {
            return false;
        }
        StatusPresentation statusPresentation = (StatusPresentation)object;
        if (!Intrinsics.areEqual(this.badge, statusPresentation.badge)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, statusPresentation.title)) {
            return false;
        }
        // Tone is an enum, so reference comparison is enough.
        if (this.tone != statusPresentation.tone) {
            return false;
        }
        if (this.icon != statusPresentation.icon) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, statusPresentation.detail)) {
            return false;
        }
        return Intrinsics.areEqual(this.technical, statusPresentation.technical);
    }
}
