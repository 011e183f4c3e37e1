// The analytics service under the name the onboarding uses: points at the one analytics stand-in.
package Analytics

typealias Tracker = Commonalties.Tracker
