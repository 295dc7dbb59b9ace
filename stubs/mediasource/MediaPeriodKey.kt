// Stand-in for the media source library: the period id under the name DispatchRunnable and PlayerImpl use.
package mediasource

typealias MediaPeriodKey = source.MediaPeriodId
