// Library-only part of src/main/java/unnamed/ProxyRunTask.java, moved here unchanged; it is not built.
import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
            case 1:
                OfflineLicenseHelper.d((OfflineLicenseHelper) this.first, this.number, (byte[]) this.second, (Timeline2) this.third, (Format) this.fourth);
                return;
