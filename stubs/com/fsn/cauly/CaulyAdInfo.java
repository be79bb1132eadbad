// Stand-in for the Cauly ad SDK (not served here): a network that always fills with an empty ad.
package com.fsn.cauly;

public class CaulyAdInfo {
}
