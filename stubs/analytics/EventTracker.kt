// The analytics service under the names the screens use: both point at the one analytics stand-in.
package analytics

typealias EventTracker = Commonalties.Tracker

typealias EventReporter = Commonalties.Tracker
