// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// what a command client of the core receives.
package io.nekohasekai.libbox;

public interface CommandClientHandler {
    void clearLogs();

    void connected();

    void disconnected(String message);

    void initializeClashMode(StringIterator modeList, String currentMode);

    void setDefaultLogLevel(int level);

    void updateClashMode(String newMode);

    void writeConnectionEvents(ConnectionEvents events);

    void writeGroups(OutboundGroupIterator groups);

    void writeLogs(LogIterator logs);

    void writeStatus(StatusMessage message);
}
