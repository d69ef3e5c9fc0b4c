package app.packages.model;

/** Snapshot of an installed package, as ArchiveEntry reads it. */
public class PackageRecord {
    public String packageName;
    public String versionName;
    public int versionCode;
    /** ApplicationInfo flags. */
    public int flags;
    public byte[] labelData;
    public byte[] signatureData;
    /** CRC32 of the package in its ZIP local header and in the central directory. */
    public long localCrc;
    public long centralCrc;
    public String extra;
}
