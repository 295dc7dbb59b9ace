// Stand-in: only the members this project calls.
package session;

public class PlayerInfo {
    public final PositionInfo positionInfo;

    public PlayerInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public PlayerInfo withPositionInfo(PositionInfo positionInfo) {
        return new PlayerInfo(positionInfo);
    }
}
