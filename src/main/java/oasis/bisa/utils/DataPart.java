package oasis.bisa.utils;

/**
 * A file picked or recorded for upload: its name, bytes, MIME type and the path it was read from.
 */
public class DataPart {
    private String fileName;
    private byte[] content;
    private String type;
    private String path;

    public DataPart(String fileName, byte[] content, String type, String path) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "DataPart{fileName='" + fileName + "', type='" + type + "', path='" + path + "'}";
    }
}
