package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector;

/**
 * Power-sector tab by business (PowerSectorTabAdapter).
 * No request layout of its own exists: it shows the PowerSectorTypeFragment screen.
 */
public class PowerSectorBusinessFragment extends PowerSectorTypeFragment {
}
