//! Signatures: hybrid Ed25519 + ML-DSA-65, P-256 device keys, minisign release checks.

use ed25519_dalek::{Signer, Verifier};
use ml_dsa::{KeyGen, MlDsa65};
use rand::rngs::OsRng;
use zeroize::Zeroizing;

use crate::{invalid, random_bytes, FfiError};

const ED25519_PK_LEN: usize = 32;
const ED25519_SIG_LEN: usize = 64;
const MLDSA_PK_LEN: usize = 1952;
const MLDSA_SIG_LEN: usize = 3309;

#[derive(uniffi::Record)]
pub struct HybridSigningKeyPairBytes {
    pub public_key: Vec<u8>,
    pub ed25519_seed: Vec<u8>,
    pub ml_dsa_seed: Vec<u8>,
}

#[derive(uniffi::Record)]
pub struct P256DeviceKeyPair {
    pub private_scalar: Vec<u8>,
    pub public_sec1: Vec<u8>,
}

fn seed(bytes: &[u8]) -> Result<Zeroizing<[u8; 32]>, FfiError> {
    let seed: [u8; 32] = bytes.try_into().map_err(|_| invalid("signing seeds are 32 bytes"))?;
    Ok(Zeroizing::new(seed))
}

fn ml_dsa_keypair(seed: &[u8; 32]) -> ml_dsa::KeyPair<MlDsa65> {
    MlDsa65::key_gen_internal(&(*seed).into())
}

#[uniffi::export]
pub fn generate_hybrid_signing_keypair() -> HybridSigningKeyPairBytes {
    let ed25519_seed = Zeroizing::new(random_bytes::<32>());
    let ml_dsa_seed = Zeroizing::new(random_bytes::<32>());
    let ed = ed25519_dalek::SigningKey::from_bytes(&ed25519_seed);
    let ml = ml_dsa_keypair(&ml_dsa_seed);
    let public_key = [ed.verifying_key().as_bytes(), &ml.verifying_key().encode()[..]].concat();
    HybridSigningKeyPairBytes { public_key, ed25519_seed: ed25519_seed.to_vec(), ml_dsa_seed: ml_dsa_seed.to_vec() }
}

#[uniffi::export]
pub fn sign_hybrid_dual(ed25519_seed: Vec<u8>, ml_dsa_seed: Vec<u8>, message: Vec<u8>) -> Result<Vec<u8>, FfiError> {
    let ed25519_seed = Zeroizing::new(ed25519_seed);
    let ml_dsa_seed = Zeroizing::new(ml_dsa_seed);
    let ed = ed25519_dalek::SigningKey::from_bytes(&*seed(&ed25519_seed)?);
    let ml = ml_dsa_keypair(&*seed(&ml_dsa_seed)?);
    let ed_sig = ed.sign(&message);
    let ml_sig: ml_dsa::Signature<MlDsa65> = ml.sign(&message);
    Ok([&ed_sig.to_bytes()[..], &ml_sig.encode()[..]].concat())
}

#[uniffi::export]
pub fn verify_hybrid_dual(hybrid_public_key: Vec<u8>, message: Vec<u8>, hybrid_signature: Vec<u8>) -> Result<bool, FfiError> {
    if hybrid_public_key.len() != ED25519_PK_LEN + MLDSA_PK_LEN {
        return Err(invalid("hybrid public key is 1984 bytes"));
    }
    if hybrid_signature.len() != ED25519_SIG_LEN + MLDSA_SIG_LEN {
        return Err(invalid("hybrid signature is 3373 bytes"));
    }
    let (ed_pk, ml_pk) = hybrid_public_key.split_at(ED25519_PK_LEN);
    let (ed_sig, ml_sig) = hybrid_signature.split_at(ED25519_SIG_LEN);
    let ed_pk = ed25519_dalek::VerifyingKey::from_bytes(ed_pk.try_into().expect("split at 32"))
        .map_err(|_| invalid("Ed25519 public key is not a curve point"))?;
    let ed_sig = ed25519_dalek::Signature::from_bytes(ed_sig.try_into().expect("split at 64"));
    let ml_pk = ml_dsa::VerifyingKey::<MlDsa65>::decode(ml_pk.try_into().expect("split at 32"));
    let Some(ml_sig) = ml_dsa::Signature::<MlDsa65>::decode(ml_sig.try_into().expect("split at 64")) else {
        return Ok(false);
    };
    Ok(ed_pk.verify(&message, &ed_sig).is_ok() && ml_pk.verify(&message, &ml_sig).is_ok())
}

#[uniffi::export]
pub fn generate_p256_device_keypair() -> P256DeviceKeyPair {
    let key = p256::ecdsa::SigningKey::random(&mut OsRng);
    P256DeviceKeyPair {
        private_scalar: key.to_bytes().to_vec(),
        public_sec1: key.verifying_key().to_encoded_point(false).as_bytes().to_vec(),
    }
}

#[uniffi::export]
pub fn sign_p256_device_challenge(private_scalar: Vec<u8>, message: Vec<u8>) -> Result<Vec<u8>, FfiError> {
    let private_scalar = Zeroizing::new(private_scalar);
    let key = p256::ecdsa::SigningKey::from_slice(&private_scalar)
        .map_err(|_| invalid("P-256 private scalar is not valid"))?;
    let signature: p256::ecdsa::Signature = key.sign(&message);
    Ok(signature.to_der().as_bytes().to_vec())
}

#[uniffi::export]
pub fn verify_p256_device_signature(public_sec1: Vec<u8>, message: Vec<u8>, signature: Vec<u8>) -> Result<bool, FfiError> {
    let key = p256::ecdsa::VerifyingKey::from_sec1_bytes(&public_sec1)
        .map_err(|_| invalid("P-256 public key is not valid SEC1"))?;
    let signature = p256::ecdsa::Signature::from_der(&signature)
        .map_err(|_| invalid("P-256 signature is not DER"))?;
    Ok(key.verify(&message, &signature).is_ok())
}

#[uniffi::export]
pub fn verify_minisign_release(pubkey_text: String, signature_text: String, message: Vec<u8>) -> Result<String, FfiError> {
    let trimmed = pubkey_text.trim();
    let public_key = if trimmed.lines().count() > 1 {
        minisign_verify::PublicKey::decode(trimmed)
    } else {
        minisign_verify::PublicKey::from_base64(trimmed)
    }
    .map_err(|e| FfiError::InvalidInput(e.to_string()))?;
    let signature = minisign_verify::Signature::decode(&signature_text)
        .map_err(|e| FfiError::InvalidInput(e.to_string()))?;
    public_key
        .verify(&message, &signature, false)
        .map_err(|e| FfiError::IntegrityMismatch(e.to_string()))?;
    Ok(signature.trusted_comment().to_string())
}
