// Stand-in for the ad SDK (com.ixvinix.pt.adp.view.TWMAd), which no registry serves. An ad that
// its listener hears about.
package com.ixvinix.pt.adp.view;

public interface TWMAd {
}
