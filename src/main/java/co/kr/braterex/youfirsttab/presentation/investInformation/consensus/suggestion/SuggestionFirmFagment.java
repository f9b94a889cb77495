package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion;

/**
 * Consensus suggestion tab by firm (SuggestionTabAdapter).
 * No request layout of its own exists: it shows the SuggestionItemFragment screen.
 */
public class SuggestionFirmFagment extends SuggestionItemFragment {
}
