// Stand-in for the video frame release control: only the members this project calls.
package video

class VideoFrameReleaseControl
